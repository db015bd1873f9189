# Prints the current Windows media session as one JSON line for the JMU Now Playing HUD:
# {"status":"ok","title":..,"artist":..,"art":<PNG Base64 or "">,"durMs":..,"posMs":..,"playing":..}
# or {"status":"no_session"}.
$ErrorActionPreference = 'Stop'
[Console]::OutputEncoding = [System.Text.Encoding]::UTF8
Add-Type -AssemblyName System.Runtime.WindowsRuntime
Add-Type -AssemblyName System.Drawing

$asTask = [System.WindowsRuntimeSystemExtensions].GetMethods() | Where-Object {
    $_.Name -eq 'AsTask' -and $_.GetParameters().Count -eq 1 -and $_.GetParameters()[0].ParameterType.Name -eq 'IAsyncOperation`1'
} | Select-Object -First 1

function Await($operation, [Type]$resultType) {
    $task = $asTask.MakeGenericMethod($resultType).Invoke($null, @($operation))
    $task.Wait(-1) | Out-Null
    $task.Result
}

$managerType = [Windows.Media.Control.GlobalSystemMediaTransportControlsSessionManager, Windows.Media.Control, ContentType = WindowsRuntime]
$manager = Await ($managerType::RequestAsync()) $managerType
$session = $manager.GetCurrentSession()
if ($null -eq $session) {
    '{"status":"no_session"}'
    exit 0
}

$propsType = [Windows.Media.Control.GlobalSystemMediaTransportControlsSessionMediaProperties, Windows.Media.Control, ContentType = WindowsRuntime]
$props = Await ($session.TryGetMediaPropertiesAsync()) $propsType
$timeline = $session.GetTimelineProperties()
$playing = $session.GetPlaybackInfo().PlaybackStatus.ToString() -eq 'Playing'

# The timeline position is as of LastUpdatedTime; while playing, the time since then is added.
$durMs = [long]($timeline.EndTime - $timeline.StartTime).TotalMilliseconds
$posMs = [long]$timeline.Position.TotalMilliseconds
if ($playing -and $durMs -gt 0) {
    $posMs = [Math]::Min($durMs, $posMs + [long]([DateTimeOffset]::Now - $timeline.LastUpdatedTime).TotalMilliseconds)
}

# The mod decodes the art as PNG, so the thumbnail is re-encoded.
$art = ''
if ($null -ne $props.Thumbnail) {
    try {
        $streamType = [Windows.Storage.Streams.IRandomAccessStreamWithContentType, Windows.Storage.Streams, ContentType = WindowsRuntime]
        $stream = Await ($props.Thumbnail.OpenReadAsync()) $streamType
        $image = [System.Drawing.Image]::FromStream([System.IO.WindowsRuntimeStreamExtensions]::AsStreamForRead($stream))
        $png = New-Object System.IO.MemoryStream
        $image.Save($png, [System.Drawing.Imaging.ImageFormat]::Png)
        $art = [Convert]::ToBase64String($png.ToArray())
    } catch {
        $art = ''
    }
}

[ordered]@{
    status  = 'ok'
    title   = [string]$props.Title
    artist  = [string]$props.Artist
    art     = $art
    durMs   = $durMs
    posMs   = $posMs
    playing = $playing
} | ConvertTo-Json -Compress
